package com.evrerel.posttv.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evrerel.posttv.BaseApplication;
import com.evrerel.posttv.di.ActivityModule;
import com.evrerel.posttv.di.AppComponent;

/**
 * Base of the app's screens: gives them the application's component and a module bound to the
 * activity, from which each screen builds its own component.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    protected AppComponent getAppComponent() {
        return ((BaseApplication) getApplication()).getAppComponent();
    }

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }
}
