/*
 * Inherits all behaviour from FileProvider unchanged, under its own class name.
 */
package lib.component.pictureselector.core.service;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
