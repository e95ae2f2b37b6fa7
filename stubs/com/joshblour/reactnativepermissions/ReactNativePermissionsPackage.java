// Stand-in for the react-native-permissions plug-in, which needs the real React Native: a package with no modules.
package com.joshblour.reactnativepermissions;

import com.facebook.react.shell.MainReactPackage;

public class ReactNativePermissionsPackage extends MainReactPackage {
}
