/*
 * Adds no behaviour of its own and inherits all content-URI handling from androidx FileProvider,
 * so it can be declared as its own provider.
 */
package cn.jj.channel.provider;

import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}
