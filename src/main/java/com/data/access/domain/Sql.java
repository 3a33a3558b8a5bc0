/*
 * Declares an empty public class with no fields or methods.
 */
package com.data.access.domain;

public class Sql {
	 

}
