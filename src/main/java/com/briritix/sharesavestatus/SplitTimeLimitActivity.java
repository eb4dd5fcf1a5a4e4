/*
 * Shows the activity_split_time_limit layout and does nothing else; it holds no state.
 */
package com.briritix.sharesavestatus;

import android.app.Activity;
import android.os.Bundle;

public class SplitTimeLimitActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_split_time_limit);
    }

}
