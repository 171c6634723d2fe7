/*
 * Gives debug screens a host activity that swaps one fragment into its content view, plus empty
 * fragment classes that such a screen can show.
 */
package g.optional.debug_sdk

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Activity that shows one debug fragment in its content. */
open class BaseDebugActivity : AppCompatActivity() {
    fun showFragment(fragmentClass: Class<*>, args: Bundle?) {
        // The class needs a no-argument constructor, and it must be a Fragment or the cast throws.
        // Because replace is used, each call drops the fragment shown before.
        val fragment = fragmentClass.getDeclaredConstructor().newInstance() as Fragment
        fragment.arguments = args
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }
}

class KitFragment1 : Fragment()
class KitFragment2 : Fragment()
class KitFragment3 : Fragment()
class KitFragment6 : Fragment()
class KitFragment10 : Fragment()
class KitFragment11 : Fragment()
class KitFragment13 : Fragment()
class KitFragment22 : Fragment()
class KitFragment23 : Fragment()
class KitFragment24 : Fragment()
class KitFragment25 : Fragment()
