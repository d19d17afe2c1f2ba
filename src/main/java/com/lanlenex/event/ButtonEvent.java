/*
 * Event keyed by a resource id; equals and hashCode use only that id, so equal ids share
 * EventStack registrations.
 */
package com.lanlenex.event;

public class ButtonEvent implements Event {

  private final int resId;


  public ButtonEvent(int resId) {
    this.resId = resId;
  }

  int getResId() {
    return resId;
  }

  @Override
  public int hashCode() {
    return resId;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ButtonEvent && ((ButtonEvent)o).resId == resId;
  }

}
