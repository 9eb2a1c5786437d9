/*
 * A class declared with no members, constructor parameters or behaviour.
 */
package it.brinotor.settings.activities

class ActivitiesRepositoryFactory
