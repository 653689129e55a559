// Stand-in for the support library's AppCompatActivity, which no registry here serves: the app
// calls only Activity's members, so a plain Activity does.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
