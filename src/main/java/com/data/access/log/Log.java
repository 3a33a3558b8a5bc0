/*
 * Logging contract the data-access code writes to, with level checks for debug and trace output.
 */
package com.data.access.log;

public interface Log {  
    
    boolean isDebugEnabled();  
  
    boolean isTraceEnabled();  
  
    void error(String s, Throwable e);  
  
    void error(String s);  
  
    void debug(String s);  
  
    void trace(String s);  
  
    void warn(String s);  
  
}
