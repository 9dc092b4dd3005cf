package bluetooth

import contract.CharacteristicTarget

interface DescriptorTarget : CharacteristicTarget {
    val descriptorUUID: String
}
