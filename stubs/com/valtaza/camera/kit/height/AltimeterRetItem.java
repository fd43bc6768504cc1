/* Stand-in for the camera kit's altimeter result row (com.valtaza.camera.kit.height.AltimeterRetItem):
 * one measured quantity, its name and its value as shown. */
package com.valtaza.camera.kit.height;

public class AltimeterRetItem {

    public String name;
    public String value;
}
