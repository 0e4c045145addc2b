/*
 * Lists the class names under a package prefix by reading the dex files behind a class loader. The
 * public overloads gather results into one set. The private worker uses getField and reflection to
 * reach the loader's private pathList, its dexElements array and each element's dexFile, then
 * walks their entries. The result is empty for any loader that is not a BaseDexClassLoader.
 */
package com.ly.core.utils;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ClassTool {

    // 扫描指定包名下的类
    public static Set<String> findPackageClass(ClassLoader classLoader, List<String> packageNames) {
        // One shared set, so a class that matches several prefixes or sits in several dex files
        // appears once.
        HashSet<String> sets = new HashSet<>();
        for (String packageName : packageNames) {
            findPackageClass(sets, classLoader, packageName);
        }
        return sets;
    }

    public static Set<String> findPackageClass(ClassLoader classLoader, String packageName) {
        HashSet<String> sets = new HashSet<>();
        findPackageClass(sets, classLoader, packageName);
        return sets;
    }

    private static void findPackageClass(Set<String> sets, ClassLoader classLoader, String packageName) {
        try {
            // Other loaders expose no dex path list, so nothing is added.
            if (!(classLoader instanceof BaseDexClassLoader)) {
                return;
            }
            BaseDexClassLoader baseDexClassLoader = (BaseDexClassLoader) classLoader;

            Object pathList = getPathList(baseDexClassLoader);
            Object dexElements = getDexElements(pathList);
            // dexElements is an array whose component type is not known here, so
            // java.lang.reflect.Array reads it.
            int length = Array.getLength(dexElements);
            for (int i = 0; i < length; i++) {
                Object element = Array.get(dexElements, i);
                DexFile dexFile = (DexFile) getDexFile(element);
                // Elements whose dexFile field is null are skipped.
                if (dexFile == null) {
                    continue;
                }
                Enumeration<String> classNames = dexFile.entries();
                while (classNames.hasMoreElements()) {
                    String className = classNames.nextElement();
                    // A plain prefix test: "com.a" matches "com.a.B" and also "com.ab.C".
                    if (className.startsWith(packageName)) {
                        sets.add(className);
                    }
                }
            }
        } catch (Throwable e) {
            // A failure ends the scan for this package but keeps the names already added.
            System.out.println(e.toString());
        }
    }

    public static Object getPathList(Object baseDexClassLoader)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        return getField(baseDexClassLoader, BaseDexClassLoader.class, "pathList");
    }

    public static Object getDexElements(Object pathList)
            throws NoSuchFieldException, IllegalAccessException {
        return getField(pathList, pathList.getClass(), "dexElements");
    }

    public static Object getDexFile(Object element)
            throws NoSuchFieldException, IllegalAccessException {
        return getField(element, element.getClass(), "dexFile");
    }

    public static Object getField(Object obj, Class<?> cl, String field)
            throws NoSuchFieldException, IllegalAccessException {
        Field declaredField = cl.getDeclaredField(field);
        // Private fields must be made accessible before get can read them.
        declaredField.setAccessible(true);
        return declaredField.get(obj);
    }
}
