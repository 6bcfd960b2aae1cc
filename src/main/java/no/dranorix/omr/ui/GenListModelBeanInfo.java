/*
 * Describes GenListModel to bean tools by publishing two properties, columnName and objectModel,
 * and icons for the model. getPropertyDescriptors builds the descriptors from named accessor
 * methods, and getIcon maps each BeanInfo icon kind to an image file loaded relative to this
 * class.
 */
package no.dranorix.omr.ui;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GenListModelBeanInfo extends SimpleBeanInfo {

  Class<GenListModel> beanClass = GenListModel.class;
  String iconColor16x16Filename = "GenListModel.jpg";
  String iconColor32x32Filename = "view.gif";
  String iconMono16x16Filename;
  String iconMono32x32Filename;

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor columnNameDescriptor = new PropertyDescriptor("columnName", beanClass,
          "getColumnName",
          "setColumnName");
      PropertyDescriptor objectModelDescriptor = new PropertyDescriptor("objectModel", beanClass,
          "getObjectModel",
          "setObjectModel");
      objectModelDescriptor.setDisplayName("objectModel");
      objectModelDescriptor.setShortDescription("objectModel");

      PropertyDescriptor[] pds = new PropertyDescriptor[] {
          columnNameDescriptor, objectModelDescriptor};
      return pds;
    }
    catch (IntrospectionException ex) {
      // A descriptor whose named accessors cannot be found throws here; returning null then tells
      // the Introspector to fall back to automatic analysis of the class.
      ex.printStackTrace();
      return null;
    }
  }

  public Image getIcon(int iconKind) {
    // Only the two color icons have file names, so the mono kinds and any unknown kind return
    // null.
    switch (iconKind) {
      case BeanInfo.ICON_COLOR_16x16:
        return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
      case BeanInfo.ICON_COLOR_32x32:
        return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
      case BeanInfo.ICON_MONO_16x16:
        return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
      case BeanInfo.ICON_MONO_32x32:
        return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
    }
    return null;
  }

}
