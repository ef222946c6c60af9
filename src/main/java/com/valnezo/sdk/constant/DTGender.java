/*
 * Defines two gender constants with numeric codes and converts them to the core Gender type,
 * returning null for a null argument or an unmatched code.
 */
package com.valnezo.sdk.constant;

import com.valnezo.core.gender.Gender;

public enum DTGender {
    MALE(1),
    FEMALE(2)
    ;

    private int genderCode;
    DTGender(int code) {
        this.genderCode = code;
    }

    public static Gender toGenderType(DTGender gender) {
        Gender type = null;
        if (gender != null) {
            if (gender.genderCode == 1) {
                type = Gender.MALE;
            } else if (gender.genderCode == 2) {
                type = Gender.FEMALE;
            }
        }
        return type;
    }
}
