// Stand-in for the barcode scanner plug-in, which needs the real React Native: a package with no modules.
package com.eguma.barcodescanner;

import com.facebook.react.shell.MainReactPackage;

public class BarcodeScannerPackage extends MainReactPackage {
}
