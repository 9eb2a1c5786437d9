package it.brinotor.devicelimit
