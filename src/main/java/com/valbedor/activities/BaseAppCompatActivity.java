/*
 * Empty package-private abstract base class that extends AppCompatActivity and adds nothing.
 */
package com.valbedor.activities;

import androidx.appcompat.app.AppCompatActivity;

abstract class BaseAppCompatActivity extends AppCompatActivity {
}
