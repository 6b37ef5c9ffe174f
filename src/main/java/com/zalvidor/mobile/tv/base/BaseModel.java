/*
 * Empty base type with no fields or behavior of its own.
 */
package com.zalvidor.mobile.tv.base;

public class BaseModel {

}
