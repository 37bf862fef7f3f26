// Stand-in for China Mobile's opening screen: it hands over at once to the activity of this
// package that answers the game action CHINAMOBILE_OMS_GAME.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameOpenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent("CHINAMOBILE_OMS_GAME");
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }
}
