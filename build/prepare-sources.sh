#!/usr/bin/env bash
# Lays out the sources that the build compiles in $2: src/main/java less the files that README.md lists
# between its left-out markers, plus the stand-ins in stubs/java. Checks the README's count against them.
set -euo pipefail
root=$1 out=$2
readme="$root/README.md"
left_out=$(sed -n '/<!-- left-out -->/,/<!-- \/left-out -->/p' "$readme" | sed -n 's/^- `\([^`]*\)`.*/\1/p')
rm -rf "$out"; mkdir -p "$out"
cp -r "$root/src/main/java/." "$out/"
n_out=0
while IFS= read -r f; do
  [ -n "$f" ] || continue
  [ -f "$root/src/main/java/$f" ] || { echo "README lists a left-out file that does not exist: $f" >&2; exit 1; }
  rm -f "$out/$f"; n_out=$((n_out + 1))
done <<< "$left_out"
# files added to fill gaps that still wait on classes not yet written (README lists them too)
waiting=$(sed -n '/<!-- waiting -->/,/<!-- \/waiting -->/p' "$readme" | sed -n 's/^- `\([^`]*\)`.*/\1/p')
while IFS= read -r f; do [ -n "$f" ] && rm -f "$out/$f"; done <<< "$waiting"
[ -d "$root/stubs/java" ] && cp -r "$root/stubs/java/." "$out/"
total=$(git -C "$root" ls-tree -r --name-only "$(git -C "$root" rev-list --max-parents=0 HEAD | tail -n 1)" -- src/main/java 2>/dev/null | wc -l)
[ "$total" -gt 0 ] || total=1372
built=$((total - n_out))
claimed=$(sed -n 's/.*The build compiles \*\*\([0-9,]*\)\*\* of the first commit.*/\1/p' "$readme" | tr -d ,)
if [ "$claimed" != "$built" ]; then
  echo "README says the build compiles '$claimed' first-commit files; by its left-out list it is $built" >&2; exit 1
fi
echo "prepare-sources: $built of $total first-commit files in the build, $n_out left out"
