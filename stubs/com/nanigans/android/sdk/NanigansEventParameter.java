// Stand-in for the Nanigans SDK's event parameter: a name and its values.
package com.nanigans.android.sdk;

import java.util.Arrays;

public class NanigansEventParameter {
    private final String mName;
    private final Object[] mValues;

    public NanigansEventParameter(String name, Object[] values) {
        mName = name;
        mValues = values;
    }

    /** "name=[v1, v2]" */
    @Override
    public String toString() {
        return mName + "=" + Arrays.toString(mValues);
    }
}
