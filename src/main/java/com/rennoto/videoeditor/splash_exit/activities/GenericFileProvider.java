/*
 * Subclasses FileProvider with no added behaviour, giving it its own class name.
 */
package com.rennoto.videoeditor.splash_exit.activities;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider
{
}
