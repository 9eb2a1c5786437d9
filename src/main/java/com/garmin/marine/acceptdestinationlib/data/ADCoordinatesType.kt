package com.garmin.marine.acceptdestinationlib.data

/** The unit of resolved coordinates. */
enum class ADCoordinatesType { Semicircles, DecimalDegree }
