package com.lanreren.data.appapi;

import com.lanreren.data.inapi.PARSINGMODE;

/** Interface used to configure GUI elements.  */
public interface ApplicationGuiConf {
  /** Customize the Title of the Application. */
  void setAppSubTitle(String pTitle);

  /** Hide a report. */
  boolean hide(REPORTS pReport);

  /** Hide a GUI tab. */
  boolean hide(TABS pTab);

  /** Hide a GUI option, functionality or button. */
  boolean hide(OPTIONS pOption);

  /** Hide a GUI feature, like a coloring option. */
  boolean hide(FEATURES pFeature);

  /** Hide a parsing mode. Be carful, this method has an influence in the currently used mode. */
  boolean hide(PARSINGMODE pMode);

  /** Elements of the GUI which can be added or removed to the GUI. */
  enum TABS {
    /**
     * Callers pass these constants to hide(TABS). Renaming or reordering one changes its name()
     * and ordinal(), so any lookup by valueOf or by position would change with it.
     */
    FILES,
    STATEMENTS,
    COVERAGES,
    FILTERS
  }

  /** Elements used to initiate a right click option in the GUI. */
  enum OPTIONS {
    extraction
  }

  /** Report which can be presented in the GUI in the GUI. */
  enum REPORTS {
    /**
     * The lowercase constant names are what name() and valueOf use. They must keep their exact
     * spelling.
     */
    verif,
    coverage,
    pdf,
    text,
    xml,
    java,
    eclipse
  }

  /** Different GUI features which can be modified. For coloring the GUI. */
  enum FEATURES {
    statement_tags
  }
}
