/*
 * Wraps one value. getValue casts it unchecked to the caller's expected type, so a wrong type
 * fails where the caller uses the result.
 */
package com.data.access.domain;

public class DBValue {
  
  private Object value;
  
  public DBValue(Object value)
  {
    this.value = value;
  }
  
  @SuppressWarnings("unchecked")
public<T> T getValue()
  {
    return (T) value;
  }
  
  public boolean isNull()
  {
    if( value == null ) {
      return true;
    }

    return false;
  }
}
