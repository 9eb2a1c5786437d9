/*
 * Public class with an empty body that declares no fields or methods and does nothing.
 */
package it.brinotor.quickInfo.ugc;

public class UgcNetManager
{
}
