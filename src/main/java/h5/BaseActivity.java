/*
 * AppCompat base class that VodVlcActivity extends. It adds nothing of its own.
 */
package h5;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
