/**
 * Marks the command package as null-marked by default and internal.
 */
@NullMarked
@ApiStatus.Internal
package org.solleren.config_extensions.gamerules.impl.command;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
