package com.obmeren.client.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Parent of BaseActivity; screens ask for their permissions themselves (ActivityCompat).
 */
public abstract class PermissionsActivity extends AppCompatActivity {
}
