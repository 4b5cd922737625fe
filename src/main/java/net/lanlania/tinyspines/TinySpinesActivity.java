/*
 * Android activity that starts the TinySpines game through the libGDX Android backend when the
 * activity is created.
 */
package net.lanlania.tinyspines;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

public class TinySpinesActivity extends AndroidApplication {
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(new TinySpines(), false);
    }
}
