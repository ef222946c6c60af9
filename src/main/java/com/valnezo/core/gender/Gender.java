/*
 * Two genders, each carrying a fixed integer code: MALE 1, FEMALE 2.
 */
package com.valnezo.core.gender;

public enum Gender {

  MALE(1),

  FEMALE(2);

  private int value;

  Gender(int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }
}
