package com.selrizo.hzo;

import android.content.Context;

/**
 * Stand-in for the SDK that IndexActivity starts with initialize(Context). The SDK itself is not
 * available here; nothing else of it is called, so this does nothing.
 */
public class MasterManager {

	public static void initialize(Context context) {
	}
}
