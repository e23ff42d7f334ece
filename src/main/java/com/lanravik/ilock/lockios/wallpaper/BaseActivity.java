package com.lanravik.ilock.lockios.wallpaper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the wallpaper screens.
 */
public class BaseActivity extends AppCompatActivity {
}
