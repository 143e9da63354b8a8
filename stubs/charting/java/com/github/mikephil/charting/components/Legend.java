// Stand-in for MPAndroidChart (not served by any registry here): called members only.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
