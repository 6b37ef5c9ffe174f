/*
 * Checked IOException subtype that carries only a detail message and adds no fields.
 */
package com.zalvidor.mobile.tv.base64;

import java.io.IOException;

/**
 * A FormatException is thrown when decoding is unsuccessful.
 */

public class CEFormatException extends IOException
{
   public CEFormatException (String detail)
      {
      super (detail);
      }
}
