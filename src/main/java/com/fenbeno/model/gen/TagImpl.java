/*
 * Accessors for a tag's label, target and parsed flag, each kept under a string key in the
 * property store inherited from TagSupport.
 */
package com.fenbeno.model.gen;

import com.fenbeno.model.TagSupport;

public class TagImpl extends TagSupport {

  private static final String LABEL = "label";
  private static final String PARSED = "parsed";
  private static final String TARGET = "target";

  @Override
  public String getLabel() {
    return (String) getProperty(LABEL);
  }

  @Override
  public String getTarget() {
    return (String) getProperty(TARGET);
  }

  /**
   * Casts to Boolean and unboxes; false is the default passed, and setParsed stores an autoboxed
   * Boolean.
   */
  @Override
  public boolean isParsed() {
    return (Boolean) getProperty(PARSED, false);
  }

  @Override
  public void setLabel(String label) {
    setProperty(LABEL, label);
  }

  @Override
  public void setParsed(boolean parsed) {
    setProperty(PARSED, parsed);
  }

  @Override
  public void setTarget(String target) {
    setProperty(TARGET, target);
  }
}
