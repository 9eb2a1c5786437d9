package it.brinotor.posidonia.compose.utils
