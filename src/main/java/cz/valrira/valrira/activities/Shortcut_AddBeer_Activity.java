/*
 * Handles the add-beer launcher shortcut. When started with the matching action, it asks
 * AddBeerHandler to record a drink. On success it shows a toast describing the drink; on failure
 * it opens the app's launch activity instead. Either way it then closes.
 * Activity_Main.initializeApp runs before anything else, so the handler works on an initialized
 * app.
 */
package cz.valrira.valrira.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cz.valrira.R;
import cz.valrira.valrira.model.drink.IDrink;
import cz.valrira.valrira.utils.AddBeerHandler;

public class Shortcut_AddBeer_Activity extends Activity
{
    /**
     * Intent action that marks a launch from the add-beer shortcut; it is compared against
     * getIntent().getAction().
     */
    private final static String SHORTCUT_ADD_BEER_ID = "cz.valrira.valrira.shortcut.addbeer";

    @Override
    protected void onCreate(Bundle icicle)
    {
        // Initialization runs first, before super.onCreate and before the handler is created.
        Activity_Main.initializeApp(this, getApplicationContext());
        super.onCreate(icicle);

        Intent i = getIntent();
        String action = i.getAction();

        // Any other action, including null, leaves the activity open and doing nothing; calling
        // equals on the constant avoids a null check.
        if (SHORTCUT_ADD_BEER_ID.equals(action))
        {
            handleShortcutAddBeer();
        }
    }

    // handlers
    private void handleShortcutAddBeer()
    {
        AddBeerHandler addBeerHandler = new AddBeerHandler(this, true, null);
        addBeerHandler.addBeer(new AddBeerHandler.IAddBeerListener()
        {
            @Override
            public void onAddBeerDoneUIThread(boolean result)
            {
                if(result)
                {
                    // The toast text comes from the current drink template: the info string, then
                    // pub, details and volume, each on its own line.
                    IDrink.DrinkDescription description = DrinkTemplate.getInstance().drinkGetTextDescription();
                    String info = getString(R.string.shortcut_addbeer_info);
                    String text = info + "\n" + description.mPub + "\n" + description.mDetails + "\n" + description.mVolume;
                    Toast.makeText(Shortcut_AddBeer_Activity.this, text, Toast.LENGTH_LONG).show();
                }
                else
                {
                    // adding failed, open the app instead
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    // NO_HISTORY keeps the launched screen off the back stack once it is left;
                    // NEW_TASK starts it in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // Both outcomes end this activity.
                finish();
            }

            @Override
            public void onAddBeerTakesLongUIThread()
            {
                // This is only a short notice; the activity stays open until onAddBeerDoneUIThread
                // reports the result.
                Toast.makeText(Shortcut_AddBeer_Activity.this, R.string.addbeer_takes_long, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
