/*
 * Adds nothing to FileProvider; all content URI handling is inherited.
 */
package com.zoho.desk.filechooser;

import androidx.core.content.FileProvider;

public class ZDFileProvider extends FileProvider {
}
