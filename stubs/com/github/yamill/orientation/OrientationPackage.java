// Stand-in for the react-native-orientation plug-in, which needs the real React Native: a package with no modules.
package com.github.yamill.orientation;

import com.facebook.react.shell.MainReactPackage;

public class OrientationPackage extends MainReactPackage {
}
