// Start command: does the host's part (an Android device isn't available here) under Robolectric.
// It starts the ringtone API stand-in server, launches the activity that the manifest's launcher
// entry names, prints what the home screen shows and writes a PNG of its window.
// Run: mvn -q test -Dtest=HomeLauncher (surefire runs it by name only; it is not a test).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrizo.hzo.R;
import com.selrizo.hzo.util.MetaDataUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ringtoneapi.RingtoneApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeLauncher {

	@Test
	public void launch() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		int port = Uri.parse(MetaDataUtil.getMetaData("API_URL", null, app)).getPort();
		RingtoneApiServer server = new RingtoneApiServer(port, "AES_KEY_16_BYTES");
		server.start();
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> home = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
			Activity activity = Robolectric.buildActivity(home, intent).setup().get();
			TextView title = activity.findViewById(R.id.ringname);
			long end = System.currentTimeMillis() + 15000;
			while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
				// Under Robolectric the main looper does not run by itself as it does on a device:
				// tasks posted to it run only when idle() is called, so this loop pumps it every
				// 20 ms until the title text arrives or 15 s pass.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			System.out.println("Launched " + launcher.activityInfo.name);
			System.out.println("Home shows ringtone: " + title.getText());
			int icon = shadowOf(((android.widget.ImageView) activity.findViewById(R.id.circleSmallID)).getDrawable())
					.getCreatedFromResId();
			System.out.println("Disc icon: " + (icon == 0 ? "none" : app.getResources().getResourceEntryName(icon)));
			for (int id : new int[] { R.id.mainPlayID, R.id.nextringID, R.id.btndown }) {
				Button button = activity.findViewById(id);
				System.out.println("Button " + app.getResources().getResourceEntryName(id) + ": \"" + button.getText()
						+ "\" " + app.getResources().getResourceEntryName(shadowOf(button.getBackground()).getCreatedFromResId()));
			}
			View window = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			File png = new File("target/home.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Window picture: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
