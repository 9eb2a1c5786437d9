package it.brinotor.posidonia.compose.switches
