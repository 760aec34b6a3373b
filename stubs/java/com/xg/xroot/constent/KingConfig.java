// Replaces com.xg.xroot.constent.KingConfig of the xroot library (not served by any registry).
package com.xg.xroot.constent;

import java.util.ArrayList;

public class KingConfig {

    /** The pictures already chosen, set before the picker opens again. */
    public static ArrayList<String> mSelectPhoto = new ArrayList<>();
}
