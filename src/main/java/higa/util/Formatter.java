/*
 * Static helpers that turn values into text and back with an optional java.text.Format, and pick a
 * default Format from a JDBC type and pattern.
 */
package higa.util;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

public class Formatter {

  /**
   * A null value gives an empty string; without a formatter, byte arrays are decoded with the
   * default charset; a formatter that rejects the value falls back to toString.
   */
  public static final String format(Format formatter,Object value){
    String result = "";
    if(value != null) {
      if(null == formatter){
        if (value instanceof byte[])
          result = new String((byte[])value);
        else result = value.toString();
      }else{
        try{
          result = formatter.format(value);
        }catch(IllegalArgumentException ex){
          result = value.toString();
        }
      }
    }
    return result;
  }

  public static final Object parseObject(Format formatter,
                                         Object value){
    Object newValue = value;
    // Only strings are parsed; any parse failure returns the input unchanged.
    if(formatter != null && value instanceof String){
      String s = value.toString();
      try{
        newValue = formatter.parseObject(s);
      }catch(Exception e){
      }
    }
    return newValue;
  }

  public static final Format getDefaultFormatter(int type,
                                                 String pattern){
    Format formatter = null;
    // A null or empty pattern, or a type that is neither date nor number, gives null.
    if(pattern == null || pattern.length() == 0){
      // no pattern: no formatter
    }else if(JDBCUtil.isDate(type)){
      formatter = new SimpleDateFormat(pattern);
    }else if(JDBCUtil.isNumber(type)){
      formatter = new DecimalFormat(pattern);
    }
    return formatter;
  }

  private Formatter() {
  }
}
