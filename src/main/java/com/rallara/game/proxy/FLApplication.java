/*
 * Declares the application class by extending XMApplication with no added behavior.
 */
package com.rallara.game.proxy;

import com.torberio.game.proxy.XMApplication;

public class FLApplication extends XMApplication {
}
