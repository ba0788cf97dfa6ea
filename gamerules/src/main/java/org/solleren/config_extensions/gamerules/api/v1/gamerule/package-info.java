@NullMarked
package org.solleren.config_extensions.gamerules.api.v1.gamerule;

import org.jspecify.annotations.NullMarked;
