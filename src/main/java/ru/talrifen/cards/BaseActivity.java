package ru.talrifen.cards;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK's and the scan component's screens.
 */
public class BaseActivity extends AppCompatActivity {
}
