/*
 * Serializable class with no fields or methods beyond its serialVersionUID.
 */
package com.zalvidor.mobile.tv.data;

import java.io.Serializable;

/**
 * 我积累的积分的数据类
 * 
 */
public class PointData implements Serializable {

	private static final long serialVersionUID = 1L;

}
