package com.zalvidor.mobile.tv.base64;

import java.io.IOException;

/**
 * Thrown when the input stream is exhausted.
 */

public class CEStreamExhausted extends IOException {}
