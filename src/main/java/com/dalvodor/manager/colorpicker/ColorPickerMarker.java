/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.dalvodor.manager.colorpicker;

public interface ColorPickerMarker {

}
