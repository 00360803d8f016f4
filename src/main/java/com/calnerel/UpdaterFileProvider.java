/*
 * Registers the support library's file provider under this SDK's own class.
 */
package com.calnerel;

import androidx.core.content.FileProvider;

public class UpdaterFileProvider extends FileProvider {
}
