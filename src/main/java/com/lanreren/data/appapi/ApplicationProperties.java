package com.lanreren.data.appapi;

import java.util.List;

/** Some tools to get the properties of the application. */
public interface ApplicationProperties {
  /** Returns a string. */
  String getString(String pPropertyName);

  /** Returns a int. */
  int getInt(String pPropertyName);

  /** Returns a boolean. */
  boolean getBoolean(String pPropertyName);

  /** Returns a List of all of the values of a property name. */
  List<String> getKeyList(String pPropertyName);
}
