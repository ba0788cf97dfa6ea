/**
 * Marks the core implementation package internal and non-null by default.
 */
@NullMarked
@ApiStatus.Internal
package org.solleren.config_extensions.gamerules.impl;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
