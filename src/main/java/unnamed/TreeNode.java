/*
 * Base for a tagged node holding a tag number, an explicit flag and an inner encodable; an
 * ExplicitOnly inner forces explicit tagging. matchesNode compares the tag, flag and explicit
 * values, then the inner primitives. toDefinite and toIndefinite rebuild the same three values as
 * an ImplicitTaggedObject and an IndefiniteTaggedObject.
 */
package unnamed;

public abstract class TreeNode
    extends ASN1Primitive
    implements ASN1Encodable, Refreshable
{
    boolean flag = false;
    boolean explicit = true;
    ASN1Encodable inner = null;
    int tagNumber;

    public TreeNode(boolean explicit, int tagNumber, ASN1Encodable inner)
    {
        if (inner instanceof ExplicitOnly)
        {
            this.explicit = true;
        }
        else
        {
            this.explicit = explicit;
        }

        this.tagNumber = tagNumber;
        if (this.explicit)
        {
            this.inner = inner;
        }
        else
        {
            // the result of this check is not used
            boolean isSet = inner.toASN1Primitive() instanceof SetPrimitive;
            this.inner = inner;
        }
    }

    @Override
    public ASN1Primitive asCanonical()
    {
        // The result of toASN1Primitive is dropped, and this same node is returned.
        toASN1Primitive();
        return this;
    }

    @Override
    boolean matchesNode(ASN1Primitive other)
    {
        if (!(other instanceof TreeNode))
        {
            return false;
        }

        TreeNode that = (TreeNode)other;
        // A difference in tag number, flag or explicit mode decides the result before the inner
        // values are looked at.
        if (this.tagNumber != that.tagNumber || this.flag != that.flag || this.explicit != that.explicit)
        {
            return false;
        }

        if (this.inner == null)
        {
            if (that.inner != null)
            {
                return false;
            }
        }
        else if (!this.inner.toASN1Primitive().equals(that.inner.toASN1Primitive()))
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // For example, tag 3 with an inner hash of 5 gives 3 ^ 5 = 6. With no inner the hash is
        // just the tag number.
        int code = tagNumber;
        if (inner != null)
        {
            code ^= inner.hashCode();
        }

        return code;
    }

    @Override
    ASN1Primitive toDefinite()
    {
        return new ImplicitTaggedObject(this.explicit, this.tagNumber, this.inner);
    }

    @Override
    ASN1Primitive toIndefinite()
    {
        return new IndefiniteTaggedObject(this.explicit, this.tagNumber, this.inner);
    }

    public ASN1Primitive unwrap()
    {
        // Returns null when there is no inner value, rather than throwing.
        return inner != null ? inner.toASN1Primitive() : null;
    }

    public int getTagNumber()
    {
        return tagNumber;
    }

    public boolean isExplicit()
    {
        return explicit;
    }

    @Override
    public String toString()
    {
        // Tag 3 gives "[3]" followed by the inner's text, or "[3]null" when there is no inner.
        return "[" + tagNumber + "]" + inner;
    }
}
