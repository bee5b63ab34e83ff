package com.lanreren.data.appapi;

/** The application class through which the other classes communicate. */
public interface ApplicationInfo extends ApplicationProperties {
  /** The name of the software. */
  String getApplicationName();

  /** The version of the software. */
  String getApplicationVersion();

  /**  Computation of a hardware print which gives a constant value for a laptop. */
  String getHardwarePrint();
}
